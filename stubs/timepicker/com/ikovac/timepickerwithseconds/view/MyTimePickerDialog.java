package com.ikovac.timepickerwithseconds.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Pequeño sustituto de la biblioteca TimePickerWithSeconds (no disponible en los repositorios):
 * solo lo que usa NuevoComprobante. Un diálogo con horas, minutos y segundos que entrega la hora
 * elegida al pulsar "Aceptar". Las horas van siempre de 0 a 23.
 */
public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	/**
	 * Recibe la hora elegida.
	 */
	public interface OnTimeSetListener {
		void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
	}

	private final TimePicker timePicker;
	private final OnTimeSetListener callBack;

	public MyTimePickerDialog(Context context, OnTimeSetListener callBack, int hourOfDay, int minute, int seconds,
			boolean is24HourView) {
		super(context);
		this.callBack = callBack;
		timePicker = new TimePicker(context, hourOfDay, minute, seconds);
		setTitle("Hora");
		setView(timePicker);
		setButton(BUTTON_POSITIVE, "Aceptar", this);
		setButton(BUTTON_NEGATIVE, "Cancelar", (DialogInterface.OnClickListener) null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (callBack != null) {
			timePicker.clearFocus();
			callBack.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(),
					timePicker.getCurrentSeconds());
		}
	}
}
