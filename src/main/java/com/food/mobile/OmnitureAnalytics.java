/*
 * Turns an OmnitureModel into a map under four fixed keys, each value read from the model's getter
 * of the same name.
 */
package com.food.mobile;

import com.food.mobile.model.OmnitureModel;
import com.food.mobile.utils.MapBuilder;

import java.util.Map;

/**
 * Builds the context data that goes with an Adobe Analytics.trackState call.
 */
public class OmnitureAnalytics {

    public static Map<String, Object> AppEvents(OmnitureModel model) {
        // A null model throws NullPointerException at the first getter, before any entry is built.
        return MapBuilder.map("contentSiteSection", model.getContentSiteSection())
                .map("contentSubSection", model.getContentSubSection())
                .map("contentPageType", model.getContentPageType())
                .map("pageName", model.getPageName())
                .build();
    }
}
