/*
 * Declares the one operation a presenter needs: receiving the view it drives.
 */
package push.core.mvp;

public interface Presenter<V extends MvpView> {

    void setView(V v);

}
