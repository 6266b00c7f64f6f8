/*
 * Immutable holder of six strings set once in the constructor. Only the city and the four fares
 * have getters, so nameCountry is never read back through this class.
 */
package com.qualavio.taxigo.middleware;

/**
 * One row of DialogCities' table: a city of a country with its day and night fares, kept as the
 * text that is stored in the preferences.
 */
public class CitiesFareData {
	private String nameCountry;
	private String nameCity;
	private String initialFare;
	private String byKmFare;
	private String initialNight;
	private String byKmFareNight;

	/**
	 * No value is parsed or checked here; any string, null included, is kept as given.
	 */
	public CitiesFareData(String nameCountry, String nameCity, String initialFare, String byKmFare,
			String initialNight, String byKmFareNight) {
		this.nameCountry = nameCountry;
		this.nameCity = nameCity;
		this.initialFare = initialFare;
		this.byKmFare = byKmFare;
		this.initialNight = initialNight;
		this.byKmFareNight = byKmFareNight;
	}

	public String getNameCity() {
		return nameCity;
	}

	public String getInitialFare() {
		return initialFare;
	}

	public String getByKmFare() {
		return byKmFare;
	}

	public String getInitialNight() {
		return initialNight;
	}

	public String getByKmFareNight() {
		return byKmFareNight;
	}
}
