/*
 * Returns the presentation display of the media router's selected live-video route. It returns
 * null when the router service, the selected route or that route's display is absent.
 */
package com.ellalin.desktop.utils;

import android.content.Context;
import android.media.MediaRouter;
import android.view.Display;

public class DisplayUtils {
    public static Display getPresentationDisplays(Context context) {
        MediaRouter mr = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);
        MediaRouter.RouteInfo route = null;
        if (mr != null) {
            route = mr.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
        }

        Display presentationDisplay = null;
        if (route != null) {
            presentationDisplay = route.getPresentationDisplay();
        }
        return presentationDisplay;
    }

}
