package org.renlerix.framework.base;

/**
 * Data source of a screen's presenter.
 */
public interface BaseModel {
}
