// Stand-in for Google Play services' GoogleMap (no registry serves it; no map is drawn):
// it keeps in fields what the app gives it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the real map, it draws nothing and only stores the values it is given.
 */
public class GoogleMap {
    public boolean myLocationEnabled;
    /** left, top, right, bottom, in pixels */
    public int[] padding = new int[4];
    public LatLng cameraTarget;
    public float cameraZoom;

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding = new int[] {left, top, right, bottom};
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        cameraZoom = update.zoom;
    }
}
