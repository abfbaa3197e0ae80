package cn.briletia.martin.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Consumes the Enter key in the city field on both key down and key up, so the field does not act
 * on it; all other keys pass through.
 */
class CityEnterKeyListener implements View.OnKeyListener {
    final ChooseCity activity;

    CityEnterKeyListener(ChooseCity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
