package com.ellalin.android.componentservice.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Base of the module providers: an ARouter service, so Router.navigation() returns it by path.
 */
public interface IBaseProvider extends IProvider {
}
