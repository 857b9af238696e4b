/*
 * Gives the style tabs one helper that collapses an ad container so it takes no layout space.
 */
package ads;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the style screen's tabs.
 */
public class AdFragment extends Fragment {

    protected void hideAd(FrameLayout adContainer) {
        adContainer.setVisibility(View.GONE);
    }
}
