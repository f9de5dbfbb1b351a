// Stands in for lling's photopicker Applications (com.lling.photopicker): the Application base
// that ExampleApplication extends.
package com.lling.photopicker;

import android.app.Application;

public class Applications extends Application {
}
