/*
 * Base fragment holding a ServerDataManager reference for subclasses, plus a short toast that uses
 * the host activity as its context.
 */
package com.lornera.elementlib.view.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lornera.elementlib.model.ServerDataManager;

public abstract class ElementFragment extends Fragment {

    protected ServerDataManager serverDataManager;

    protected void showToastShort(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
