/*
 * Forwards a picked color to the owning ColorPickerPreference: it stores the color in
 * selectedColor, runs the positive close path with onDialogClosed(true), then dismisses that
 * preference's dialog.
 */
package cn.brirovia.batterysave.international.customview;

class ColorPickerCallback implements ColorPickerPreference.OnColorChangedListener {
	final ColorPickerPreference preference;

	ColorPickerCallback(ColorPickerPreference preference) {
		this.preference = preference;
	}

	@Override
	public void onColorChanged(int color) {
		preference.selectedColor = color;
		preference.onDialogClosed(true);
		preference.getDialog().dismiss();
	}
}
