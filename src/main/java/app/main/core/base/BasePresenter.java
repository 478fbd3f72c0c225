/*
 * Holds one piece of presenter state, the attached screen, which subclasses set and read directly.
 */
package app.main.core.base;

/**
 * Base of every presenter and view-model. The screen attaches itself to {@link #view}; callbacks
 * check it for null before reporting. Subclasses keep a public no-arg constructor, because
 * ViewModelProvider creates them by reflection.
 */
public class BasePresenter<V> {

    public V view;

    public BasePresenter() {
    }
}
