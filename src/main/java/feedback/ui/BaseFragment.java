/*
 * Fixes the start-up order of a feedback page: onCreateView inflates the subclass's layout and
 * calls initViews on it, then onViewCreated calls setup. Subclasses implement those three hooks
 * and override neither lifecycle method, so setup can always rely on the views that initViews
 * found.
 */
package feedback.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A page of the feedback centre: inflates getLayoutId(), initViews finds its views, and setup
 * starts the page once its view exists.
 */
public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    public abstract void initViews(View view);

    public abstract void setup();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // container is passed only so the layout's own LayoutParams take effect.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setup();
    }
}
