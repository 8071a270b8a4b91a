/*
 * A ViewModel that adds nothing to the base class beyond an explicit no-argument constructor.
 */
package com.ixvivik.txq.viewmodel;

public class DefaultViewModel extends BaseViewModel {

    public DefaultViewModel() {
        super();
    }

}
