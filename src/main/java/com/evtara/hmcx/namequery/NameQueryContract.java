/*
 * Callbacks for the name query: the presenter receives each reply or error message and forwards it
 * to the view.
 */
package com.evtara.hmcx.namequery;

public interface NameQueryContract {

    interface View {
        void onSuccess(NameQueryBean response);

        void onFailure(String errorMessage);
    }

    interface Presenter {
        void onSuccess(NameQueryBean response);

        void onFailure(String errorMessage);
    }
}
