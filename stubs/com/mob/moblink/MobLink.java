// Stand-in for MobLink (com.mob.moblink.MobLink): restores the scene a MobLink web link opened the app with.
// No MobLink service is reachable here, so an intent never carries a MobLink scene and nothing is restored.
package com.mob.moblink;

import android.app.Activity;
import android.content.Intent;

public final class MobLink {

    private MobLink() {
    }

    public static void updateNewIntent(Intent intent, Activity activity) {
    }
}
