package com.dalvenix.webservice.search;

import com.dalvenix.webservice.search.model.Company;
import com.dalvenix.webservice.search.model.CompanyBrief;
import com.dalvenix.webservice.search.request.CompanyRequest;
import com.dalvenix.webservice.search.request.MultiCompanyRequest;
import com.dalvenix.webservice.search.result.CompanyResult;

import java.util.List;

public interface ISearchCompanyService {

	/**
	 * 查找公司 
	 * 
	 * @param companyId
	 *            公司id
	 */
	Company findCompany(String companyId);

	/**
	 * 根据公司 id 列表查询公司列表
	 * 
	 * @param ids
	 *            公司 id
	 */
	List<Company> listCompanyByIds(List<String> ids);

	/**
	 * 联想搜索公司列表
	 * 
	 * @param request
	 *            公司搜索请求
	 * @return CompanyResult 公司搜索结果
	 */
	CompanyResult listCompany(CompanyRequest request);

	 /**
	 * 多功能搜索
	 * @param request 多功能搜索请求
	 * @return CompanyResult 公司搜索结果
	 */
	CompanyResult listMultiCompany(MultiCompanyRequest request);

	/**
	 * 根据用户查询公司 
	 * @param ids 用户id
	 */
	List<Company> listCompanyByMemberIds(List<String> ids);

	/**
	 * 获取公司
	 * @param companyId 公司id
	 * @return CompanyBrief 公司简要信息
	 */
	CompanyBrief findCompanyBrief(Long companyId);
}
