/*
 * Each selector goes from 0 to its maximum, starting at the given value, and the getters read it.
 */
package com.ikovac.timepickerwithseconds.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Parte del sustituto de TimePickerWithSeconds (ver MyTimePickerDialog): tres NumberPicker para
 * horas (0 a 23), minutos y segundos.
 */
public class TimePicker extends LinearLayout {

	private final NumberPicker horas;
	private final NumberPicker minutos;
	private final NumberPicker segundos;

	public TimePicker(Context context, int hourOfDay, int minute, int seconds) {
		super(context);
		setOrientation(HORIZONTAL);
		horas = agregaSelector(context, 23, hourOfDay);
		minutos = agregaSelector(context, 59, minute);
		segundos = agregaSelector(context, 59, seconds);
	}

	private NumberPicker agregaSelector(Context context, int maximo, int valor) {
		NumberPicker selector = new NumberPicker(context);
		selector.setMinValue(0);
		selector.setMaxValue(maximo);
		selector.setValue(valor);
		addView(selector);
		return selector;
	}

	public int getCurrentHour() {
		return horas.getValue();
	}

	public int getCurrentMinute() {
		return minutos.getValue();
	}

	public int getCurrentSeconds() {
		return segundos.getValue();
	}
}
