/*
 * Callback that onBackPressed runs once leaving is confirmed.
 */
package cn.selmeza.common;

/**
 * Told when the player confirms leaving the game.
 */
public interface CommonExitInterface {
    void onExitConfirm();
}
