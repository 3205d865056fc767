/*
 * Marker interface with no members that bounds the view types presenters accept.
 */
package push.core.mvp;

public interface MvpView {
}
