package com.dalvenix.webservice.search;

import com.dalvenix.webservice.search.model.SuggestWord;
import com.dalvenix.webservice.search.request.SuggestRequest;

import java.util.List;

public interface ISearchSuggestService {
    /**
     * 联想查询关键字
     * @param request 联想查询请求
	 * @return List 关键字列表
     */
    List<SuggestWord> listSuggestWord(SuggestRequest request);
    
    
    /**
     * 热词推荐
     * @param categoryId 类目id
     * @return List 关键字列表
     */
    List<SuggestWord> listHotWord(Long categoryId);
   
}
