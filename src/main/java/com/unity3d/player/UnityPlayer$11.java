/*
 * Feeds the result of a text-input session into the native player. a() either takes the cancel
 * path or forwards a non-null input string, then reports the keyboard closed.
 */
package com.unity3d.player;

final class UnityPlayer$11 extends UnityPlayer.d {
    final UnityPlayer unityPlayer;
    final boolean cancel;
    final String inputString;
    final int closeCode;

    UnityPlayer$11(final UnityPlayer unityPlayer, final boolean cancel, final String inputString, final int closeCode) {
        unityPlayer.super((byte) 0);
        this.unityPlayer = unityPlayer;
        this.cancel = cancel;
        this.inputString = inputString;
        this.closeCode = closeCode;
    }

    @Override
    public final void a() {
        if (this.cancel) {
            UnityPlayer.access$8000(unityPlayer);
        } else if (this.inputString != null) {
            this.unityPlayer.nativeSetInputString(this.inputString);
        }
        // This check is separate from the branch above, so a cancelled session with closeCode 1
        // still reports the close.
        if (this.closeCode == 1) {
            this.unityPlayer.nativeSoftInputClosed();
        }
    }
}
