// Stand-in for the native game (a game engine that can't be had here): a Robolectric shadow of
// GameJni's native result method, named in robolectric.properties. It prints each result the game
// gets and keeps them in order.
package cn.selmeza.nativegame;

import cn.selmeza.common.GameJni;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(GameJni.class)
public class ShadowGameJni {
    public static final List<String> results = new ArrayList<>();

    @Implementation
    protected static void sendResult(String key, int value) {
        String result = key + "=" + value;
        System.out.println("game got " + result);
        results.add(result);
    }
}
