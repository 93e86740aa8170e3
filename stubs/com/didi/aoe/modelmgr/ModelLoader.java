// Stand-in for the maker's on-device inference SDK (AoE): finds a model's files in the app's assets (no model download here).
package com.didi.aoe.modelmgr;

import android.content.Context;

import com.didi.aoe.annotation.Source;
import com.didi.aoe.core.AoeClient;
import com.didi.aoe.model.ModelOption;

import java.io.IOException;

public final class ModelLoader {
    private static final ModelLoader INSTANCE = new ModelLoader();

    private ModelLoader() {
    }

    public static ModelLoader getInstance() {
        return INSTANCE;
    }

    /** The model in the asset folder; its tag is the folder's last name. */
    public ModelOption load(Context context, String modelDir, AoeClient.ReadyListener listener) {
        boolean contained;
        try {
            String[] files = context.getAssets().list(modelDir);
            contained = files != null && files.length > 0;
        } catch (IOException e) {
            contained = false;
        }
        String tag = modelDir.substring(modelDir.lastIndexOf('/') + 1);
        return new ModelOption(tag, modelDir, Source.INSTALLED, contained);
    }
}
