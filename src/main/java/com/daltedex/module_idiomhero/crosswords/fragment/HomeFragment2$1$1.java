package com.daltedex.module_idiomhero.crosswords.fragment;

/**
 * Re-enables the pets entry that HomeFragment2$1 disabled.
 */
class HomeFragment2$1$1 implements Runnable {
    final HomeFragment2$1 this$1;

    HomeFragment2$1$1(HomeFragment2$1 listener) {
        this$1 = listener;
    }

    @Override
    public void run() {
        this$1.this$0.mPetsEntry.setEnabled(true);
    }
}
