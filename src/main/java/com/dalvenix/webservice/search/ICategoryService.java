package com.dalvenix.webservice.search;

import com.dalvenix.webservice.common.model.Category;
import com.dalvenix.webservice.search.request.BreadCrumbRequest;

import java.util.List;

public interface ICategoryService {

	/**
	 * 一级类目列表
	 * 
	 * @param provinceData
	 *            省
	 * @return List 类目列表
	 */
	List<Category> listRootCategory(long provinceData);

	/**
	 * 二级类目列表
	 * 
	 * @param categoryId
	 * @param provinceData
	 * @return List 类目列表
	 */
	List<Category> listSubCategory(long provinceData, String categoryId);

	/**
	 * 父类目详情
	 * 
	 * @param categoryId
	 *            类目id
	 * @return Category 类目详情
	 */
	Category findParentCategory(String categoryId);

	/**
	 * 同级类目详情
	 * 
	 * @param categoryId
	 *            类目id
	 * @return List 类目列表
	 */
	List<Category> listSiblingCategory(String categoryId);

	/**
	 * 面包屑菜单列表
	 * 
	 * @param request
	 *            面包屑请求
	 * @return List 类目列表
	 */
	List<Category> listBreadCrumb(BreadCrumbRequest request);

	/**
	 * 类目名字
	 * @param categoryId 类目id
	 * @return String 类目名字
	 */
	String findCategoryName(String categoryId);

	/**
	 * 类目详情
	 * 
	 * @param categoryId
	 *            类目 id
	 * @return Category 类目详情
	 */
	Category findCategory(String categoryId);

	/**
	 * 常用类目
	 * 
	 * @param memberId
	 *            用户 id
	 * @return List 类目列表
	 */
	List<Category> listPopularCategory(Long memberId);
}
