package com.cn21.ecloud.contacts.api.interfaces;

import com.cn21.ecloud.contacts.api.param.BasicParams;

/**
 * <p>Title: Iservice</p>
 * <p>Description: 对外暴露的供用户操作的Service接口</p>
 * @param <Params>
 */
public interface Iservice<Params extends BasicParams> {

    /**
     * Set Params Objects implements the operate service bean.
     * Copies all params from this object into the parameter object.
     * @param params
     */
    void getParams(Params params);
    /**
     * Set Params Objects implements the operate service bean.
     * Copies all params from the parameter object into this object. 
     * @param params
     */
    void commitParams(Params params);

    /**
     * Sets a parameter object holding the default params for service operator.
     * The default params are mainly for {@link BasicParams BasicParams},
     * but this method accepts any kind of parameter step required by the method executing. 
     * @param params
     */
    void resetParams(Params params);
    
    /**
     * abort service
     */
    void abortService();
    
    /**
     * if Abort Service operator
     * @return
     */
    boolean isAborted();
}
