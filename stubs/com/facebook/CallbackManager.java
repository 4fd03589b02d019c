package com.facebook;

import android.content.Intent;

/**
 * Stand-in for Facebook's CallbackManager. The stand-in login never starts a login screen, so no
 * activity result belongs to it and onActivityResult always answers false.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
