package com.dalvenix.webservice.operation;

import com.dalvenix.webservice.operation.model.UIComponentListResult;

/**
 * Returns the operation-slot content for a publish type and target, with at most count components.
 */
public interface IOperationService {

    /**
     * 获取运营位推荐结果
     * 
     * @param publishType 执行类型：offer=offer详情, target=渠道
     * @param targetId 渠道版本ID
     * @param resourceId 资源位ID
     * @param count 返回的ui_componet的数量
     * @return 获取的运营位结果
     */
    public UIComponentListResult getOperationInfo(String publishType,
            long targetId, int resourceId, int count);
}
