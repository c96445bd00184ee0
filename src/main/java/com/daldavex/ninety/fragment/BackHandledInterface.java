package com.daldavex.ninety.fragment;

public interface BackHandledInterface {

    /**
     * when your fragment want to listen back key event ,you should implement BackHandledFragment
     * so that you can take all back key event in your activity first,then asign the selected fragment to
     * the main stack,and then call super.onBackPress() to act on the orignal back button event
    *
     * @param fragment the selected fragment
     */
    public abstract void setSelectedFragment(BackHandledFragment fragment);
}
