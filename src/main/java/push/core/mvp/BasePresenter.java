/*
 * Stores the view passed to setView and returns it from getView; it is null until setView runs.
 */
package push.core.mvp;

public class BasePresenter<T extends MvpView> implements Presenter<T> {

    private T mView;

    public BasePresenter() {
    }

    @Override
    public void setView(T view) {
        this.mView = view;
    }

    public T getView() {
        return mView;
    }
}
