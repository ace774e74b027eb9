/*
 * A checked exception that carries the server's error bean for a failed cart or order call and
 * uses the bean's message as the exception message.
 */
package com.elberex.gift_store.data;

import com.elberex.core.data.api.ErrorBean;

public class ProductException extends Exception{

    private ErrorBean<com.elberex.gift_store.data.dtos.Error[]> errorBean;

    public ProductException(ErrorBean<com.elberex.gift_store.data.dtos.Error[]> errorBean) {
        super(errorBean.message);
        this.errorBean = errorBean;
    }

    public ErrorBean<com.elberex.gift_store.data.dtos.Error[]> getErrorBean() {
        return errorBean;
    }
}
