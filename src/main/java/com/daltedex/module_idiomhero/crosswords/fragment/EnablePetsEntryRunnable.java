/*
 * Posted 800 ms after a pets-entry click, it reaches the fragment through the listener's field and
 * turns mPetsEntry back on.
 */
package com.daltedex.module_idiomhero.crosswords.fragment;

/**
 * Re-enables the pets entry that PetsEntryClickListener disabled.
 */
class EnablePetsEntryRunnable implements Runnable {
    final PetsEntryClickListener listener;

    EnablePetsEntryRunnable(PetsEntryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mPetsEntry.setEnabled(true);
    }
}
