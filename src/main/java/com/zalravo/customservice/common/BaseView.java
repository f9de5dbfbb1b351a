package com.zalravo.customservice.common;

/**
 * Base of the screens' view interfaces, which the presenters report to.
 */
public interface BaseView {
}
