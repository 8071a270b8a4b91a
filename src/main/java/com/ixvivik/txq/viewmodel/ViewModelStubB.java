package com.ixvivik.txq.viewmodel;

public class ViewModelStubB extends BaseViewModel {
}
