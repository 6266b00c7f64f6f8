package com.qualavio.taxigo.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.qualavio.taxigo.R;

/**
 * The Class LocationCore.
 */
public class LocationCore {
	/**
	 * Must be an Activity context, because it builds AlertDialogs and starts activities without
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	private Context cntx;
	private LocationManager locationManager;
	private LocationListener locationListener;
	/**
	 * Constructor De La Clase.
	 *
	 * @param context the context
	 */
	public LocationCore(Context context){
		cntx=context;
	}
	/**
	 * Centers the map on the network position when the network provider is on. Otherwise it asks
	 * the user to open the location settings.
	 */
	public void centerMapOnMyLocation(final GoogleMap map) {
		locationManager = (LocationManager) cntx.getSystemService(Context.LOCATION_SERVICE);
		// Dependiendo del proveedor Obtiene la ultima localizacion que el
		// dispositivo tuvo (n/w)
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			updatePosition(map);		
		} else {
			// Alerta para invitar al usuario a habilitar la red
			AlertDialog.Builder builder = new AlertDialog.Builder(cntx);
			// The dialog cannot be cancelled with back, so the user must pick a button.
			builder.setMessage(R.string.location_message)
					.setTitle(R.string.location_title)
					.setCancelable(false)
					.setPositiveButton(R.string.location_settings,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									cntx.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								}
							})
					.setNegativeButton(R.string.location_cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	/**
	 * Actualiza la posición en la pantalla
	 *
	 * @param loc the loc
	 */
	private void updatePositionScreen(Location loc,GoogleMap map){
		//Extraer de la localizacion obtenida la latitud y longitud del dispositivo
		// Moves the camera to the given coordinates at zoom level 10.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(loc.getLatitude(), loc.getLongitude()), 10));
	}
	/**
	 * Solicita al proveedor de red la actualización periódica de la posición.
	 *
	 * @param map the map
	 */
	private void updatePosition(final GoogleMap map){
		locationManager = (LocationManager) cntx.getSystemService(Context.LOCATION_SERVICE);
		// Returns null when the provider has no fix yet. Calling it without location permission
		// throws a SecurityException.
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		// Si la red esta activa centra el mapa en la ultima localizacion conocida, si existe,
		// y solicita actualizaciones de la posicion
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
			// The provider is checked again here, so the else branch only shows if it is switched
			// off between the two checks.
			if (location != null)
				updatePositionScreen(location,map);
			// Each call removes the stored listener before it stores and registers a new one.
			removeUpdates();
			locationListener=new LocationListener() {
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {

				}

				@Override
				public void onProviderEnabled(String provider) {

				}

				@Override
				public void onProviderDisabled(String provider) {

				}

				@Override
				public void onLocationChanged(Location location) {
					updatePositionScreen(location,map);
				}
			};
			// Minimum interval 6000000 ms, which is 100 minutes, with no minimum distance.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 6000000, 0,
					locationListener);
		} else {
			//Alerta lanzada si la red no esta activa
			AlertDialog.Builder builder = new AlertDialog.Builder(cntx);
			builder.setMessage(R.string.network_message)
					.setCancelable(false)
					.setPositiveButton(R.string.yes_msg,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									cntx.startActivity(new Intent(
											Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								}
							})
					.setNegativeButton(R.string.no_msg,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	/**
	 * Quita el listener de las actualizaciones de la posición, si hay uno; la pantalla que centra
	 * el mapa lo llama al cerrarse.
	 */
	public void removeUpdates(){
		if (locationListener != null)
			locationManager.removeUpdates(locationListener);
	}
}
