/* Stand-in for the game engine's activity that the splash opens: a plain screen that hands itself to the SDK. */
package com.calronia.gameapp.game70;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.norrovia.base.NorroViaManager;

public class GameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Game");
        setContentView(game);
        NorroViaManager.onGameActivityCreate(this);
    }
}
