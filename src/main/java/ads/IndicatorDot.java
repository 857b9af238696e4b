/*
 * A bare View subclass with only the context constructor, so it is built in code and cannot be
 * inflated from XML.
 */
package ads;

import android.content.Context;
import android.view.View;

/**
 * One dot of the passcode Indicator. Indicator gives it its background and selects it.
 */
public class IndicatorDot extends View {

    public IndicatorDot(Context context) {
        super(context);
    }
}
