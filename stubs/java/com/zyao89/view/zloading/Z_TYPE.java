// Stands in for ZLoading's Z_TYPE (com.zyao89.view.zloading): the loading animation's kind.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    /**
     * Only DOUBLE_CIRCLE is offered here, while ZLoading's Z_TYPE holds many other animation
     * kinds.
     */
    DOUBLE_CIRCLE
}
