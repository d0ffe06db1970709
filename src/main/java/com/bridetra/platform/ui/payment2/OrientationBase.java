/*
 * Base class that reads the screen orientation from the platform's game settings and picks layout
 * resources to match. getOrientedResourceId also records its choice in landscape, which subclasses
 * read back.
 */
package com.bridetra.platform.ui.payment2;

import android.content.Context;

import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.util.ResourceUtil;

public class OrientationBase {
    protected boolean landscape;

    public static boolean isLandscape() {
        return DkPlatform.getInstance().getGameSettings().getmOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public int getOrientation() {
        // Any setting other than landscape maps to portrait.
        return DkPlatform.getInstance().getGameSettings().getmOrient() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE ? DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE : DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT;
    }

    public int getOrientedResourceId(Context context, String portraitResource, String landscapeResource) {
        int orientedId;
        if (getOrientation() == DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE) {
            // Side effect: the flag holds the orientation last resolved here and stays false until
            // this method runs.
            this.landscape = true;
            orientedId = ResourceUtil.getLayoutId(context, landscapeResource);
        } else {
            this.landscape = false;
            orientedId = ResourceUtil.getLayoutId(context, portraitResource);
        }
        return orientedId;
    }
}
