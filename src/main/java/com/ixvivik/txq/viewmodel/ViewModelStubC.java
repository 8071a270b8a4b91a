/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package com.ixvivik.txq.viewmodel;

public class ViewModelStubC extends BaseViewModel {
}
