/*
 * Turns PTV transport types into display values: integer codes and their text names, colours from
 * app resources, letters, and TextDrawable badges. Text names become codes through parseType, and
 * every badge built from an int code resolves its colour through getTransportColor. Many overloads
 * only pull the short text or type code out of a model object and forward it to the String-and-int
 * forms. A second group of builders handles trip legs (Trip.Public and Trip.Individual), colouring
 * them by the Product enum or by a leg-type letter.
 */
package com.pelnolia.api_ptv3.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.pelnolia.api_ptv3.model.IPTVDisplay;
import com.pelnolia.api_ptv3.model.PTVReadableStop;
import com.pelnolia.api_ptv3.model.PTVReadableTransportType;
import com.pelnolia.api_ptv3.model.PTVTimetableValue;
import com.pelnolia.melbournevictransit.R;
import com.pelnolia.melbournevictransit.util.StringUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.jalnevan.pte.dto.Product;
import de.jalnevan.pte.dto.Trip;

public class PTVUtility {

	public static final String METRO_ = "train"; //transport type names as text
	public static final String TRAM_ = "tram";
	public static final String BUS_ = "bus";
	public static final String VLINE_ = "vline";
	public static final String RIDER_ = "nightrider";

	/**
	 * parseType returns these codes, or -1 for unknown text; GENERAL has no colour case, so it
	 * keeps whatever fallback colour is passed in.
	 */
	public static final int METRO = 0;
	public static final int TRAM = 1;
	public static final int BUS = 2;
	public static final int VLINE = 3;
	public static final int RIDER = 4;
	public static final int GENERAL = 5;

	public static final String DIR_NAME_MELBCITY = "Melbourne City";

	/**
	 * Bounds box built from its south-west and north-east corners, since LatLngBounds takes the
	 * south-west corner first.
	 */
	public static final LatLngBounds CITY_GRID = new LatLngBounds(new LatLng(-37.823644, 144.950875), new LatLng(-37.806706, 144.974919));

	/**
	 * Lists the five codes in a fixed order ending with -1, the same value parseType returns for
	 * unknown text.
	 */
	public static final int[] PRIORITY = new int[]{METRO, BUS, VLINE, TRAM, RIDER, -1};

	public static final String getCircleText(PTVReadableStop stopReadable){
		return StringUtil.getFirstLetter(stopReadable.getLocationName());
	}

	public static final int parseType(String transport_type){
		// Matching is exact and case-sensitive: "vline" gives 3, but "Train" gives -1, and a null
		// argument throws NullPointerException.
		return transport_type.contentEquals(METRO_) ? METRO : transport_type.contentEquals(BUS_) ? BUS : transport_type.contentEquals(VLINE_) ? VLINE  : transport_type.contentEquals(TRAM_) ? TRAM : transport_type.contentEquals(RIDER_) ? RIDER : -1;
	}

	public static int getTransportColor(Context context, PTVReadableTransportType stopReadable, int prev_color) {
		return getTransportColor(context,stopReadable.getTransportType(),prev_color);
	}
	public static int getTransportColor(Context context, int transport_type, int prev_color) {

		// Codes without a case, such as GENERAL (5) or -1, fall through and return prev_color
		// unchanged, so the caller's argument acts as the fallback.
		switch (transport_type) {
			case METRO:
				prev_color = context.getResources().getColor(R.color.metro);
				break;
			case TRAM:
				prev_color = context.getResources().getColor(R.color.tram);
				break;
			case BUS:
				prev_color = context.getResources().getColor(R.color.bus);
				break;
			case VLINE:
				prev_color = context.getResources().getColor(R.color.vline);
				break;
			case RIDER:
				prev_color = context.getResources().getColor(R.color.rider);
				break;
		}
		return prev_color;
	}

	public static int getTransportColor(Context context, Product type) {
		int color;
		// Only four products get their own colour; every other product gets the rider colour.
		switch (type) {
			case BUS:
				color = context.getResources().getColor(R.color.bus);
				break;
			case SUBURBAN_TRAIN:
				color = context.getResources().getColor(R.color.metro);
				break;
			case TRAM:
				color = context.getResources().getColor(R.color.tram);
				break;
			case REGIONAL_TRAIN:
				color = context.getResources().getColor(R.color.vline);
				break;
			default:
				color = context.getResources().getColor(R.color.rider);
				break;
		}
		return color;
	}

	public static TextDrawable createSquareDrawable(PTVTimetableValue value, Context context) {
		return createSquareDrawable(value.getShortText(),value.getTransportType(),context);
	}

	public static TextDrawable createCircleDrawable(PTVTimetableValue value, Context context){
		return createCircleDrawable(value.getShortText(),value.getTransportType(),context);
	}

	public static TextDrawable createSquareDrawable(String stopName, PTVReadableTransportType stopReadable, Context context){
		return createSquareDrawable(stopName,stopReadable.getTransportType(),context);
	}

	public static TextDrawable createCircleDrawable(String stopName, PTVReadableTransportType stopReadable, Context context){
		return createCircleDrawable(stopName,stopReadable.getTransportType(),context);
	}

	public static TextDrawable createCircleDrawable(String stopName, int transportType, Context context){
		// A random Material colour is drawn on every call as the fallback, so a badge for an
		// uncoloured type such as GENERAL may change colour each time it is built.
		return TextDrawable.builder().buildRound(stopName,getTransportColor(context,transportType,ColorGenerator.MATERIAL.getRandomColor()));
	}

	public static TextDrawable createCircleDrawable(IPTVDisplay display, Context context){
		return createCircleDrawable(display.getShortText(), display, context);
	}
	public static TextDrawable createSquareDrawable(IPTVDisplay display, Context context){
		return createSquareDrawable(display.getShortText(),display,context);
	}

	public static TextDrawable createSquareDrawable(IPTVDisplay display, Context context, int size){
		// Works like the two-argument square form, but the badge is fixed at size by size.
		return TextDrawable.builder().beginConfig().width(size).height(size).endConfig().buildRect(display.getShortText(),getTransportColor(context,display.getTransportType(),ColorGenerator.MATERIAL.getRandomColor()));
	}

	public static TextDrawable createSquareDrawable(String stopName, int transportType, Context context){
		return TextDrawable.builder().buildRect(stopName,getTransportColor(context,transportType,ColorGenerator.MATERIAL.getRandomColor()));
	}

	public static TextDrawable build(Context context, Trip.Public publicItem, int width, int height) {
		// The badge text is the product's shortCode, and its colour comes from the Product
		// overload of getTransportColor.
		return TextDrawable.builder().beginConfig().width(width).height(height).endConfig().buildRect(publicItem.line.product.shortCode(),getTransportColor(context,publicItem.line.product));
	}
	public static TextDrawable build(Context context, Trip.Public publicItem) {
		return TextDrawable.builder().buildRect(publicItem.line.product.shortCode(),getTransportColor(context,publicItem.line.product));
	}

	public static String getInd(Trip.Individual individual){
		String indicator;
		// Maps each individual leg type to one letter; any type not listed here gets "P".
		switch (individual.type) {
			case WALK:
				indicator = "W";
				break;
			case TRANSFER:
				indicator = "R";
				break;
			case BIKE:
				indicator = "C";
				break;
			case CAR:
				indicator = "U";
				break;
			default:
				indicator = "P";
				break;
		}
		return indicator;
	}

	public static TextDrawable build(Context context, Trip.Individual individual, int width, int height) {
		String indicator = getInd(individual);
		// Individual legs use the app's accent colour for every leg type, unlike public legs,
		// which are coloured by product.
		return TextDrawable.builder().beginConfig().width(width).height(height).endConfig().buildRect(indicator,context.getResources().getColor(R.color.accent));
	}
	public static TextDrawable build(Context context, Trip.Individual individual) {
		String indicator = getInd(individual);
		return TextDrawable.builder().buildRect(indicator,context.getResources().getColor(R.color.accent));
	}

	/**
	 * colorRes is a colour resource id that is resolved here, not a colour value.
	 */
	public static Drawable createCircleDrawable(String stopName, Context context, int colorRes) {
		// Builds a round badge with no transport lookup; its colour comes straight from the
		// resource.
		return TextDrawable.builder().buildRound(stopName,context.getResources().getColor(colorRes));
	}
}
