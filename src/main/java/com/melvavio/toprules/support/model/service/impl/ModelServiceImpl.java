/*
 * Moves rule models from one project to another, either by linking the target project to a model
 * that another project owns or by inserting a fresh copy of the model's content under the target.
 * Each entry point checks both project names and resolves them through the project DAO. It then
 * builds a name map of everything the target already owns or references, so a name clash throws.
 * The whole-project copy links referenced models one at a time through the owning-project helper,
 * then hands the project's own model names to the list copy. The remaining methods pass straight
 * through to the model DAO.
 */
package com.melvavio.toprules.support.model.service.impl;

import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.engine.dao.ProjectDao;
import com.melvavio.toprules.core.helper.UuidHelper;
import com.melvavio.toprules.core.model.entity.ProjectModelRlt;
import com.melvavio.toprules.core.model.entity.RuleModel;
import com.melvavio.toprules.core.model.entity.RuleModelHistory;
import com.melvavio.toprules.core.project.entity.Project;
import com.melvavio.toprules.support.model.dao.ModelDao;
import com.melvavio.toprules.support.model.dao.ProjectModelRltDao;
import com.melvavio.toprules.support.model.service.IModelService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModelServiceImpl implements Serializable, IModelService {

	private static final Logger logger = LoggerFactory.getLogger(ModelServiceImpl.class);


	/**
	 * The DAOs are built directly in field initializers rather than passed in, and every method
	 * here reads and writes through these three objects.
	 */
	private ProjectDao projectDao = new ProjectDao();
	private ModelDao modelDao = new ModelDao();
	private ProjectModelRltDao projectModelRltDao = new ProjectModelRltDao();
	
	/**
	 * Links each named model of the source project to the target by inserting one relation row
	 * that holds a new uuid, the target project uuid and the source model uuid, so the model
	 * itself is not duplicated. Returns 0 when every name succeeds.
	 */
	@Override
	public int refRuleMode(String sourceProjectName, String targetProjectName, List<String> sourceRuleModList) throws TopRulesRuntimeException
	{
		try
		{
			// Checks run in this order, so a call with an empty source name and an empty list
			// reports the missing source name.
			if (sourceProjectName == null || sourceProjectName.equals(""))
				throw new TopRulesRuntimeException("源工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
			if (sourceRuleModList == null || sourceRuleModList.isEmpty())
				throw new TopRulesRuntimeException("引用规则模型名列表不能为空！", TopRulesRuntimeException.ERR_MODEL_NAME_NULL);
			if (targetProjectName == null || targetProjectName.equals(""))
				throw new TopRulesRuntimeException("目标工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
			//源工程和目标工程不能相同
			if (sourceProjectName.equals(targetProjectName))
				throw new TopRulesRuntimeException("源工程名和目标工程名不能相同！", TopRulesRuntimeException.ERR_PROJECT_NAME_SAME);
	
			Project sourceProject = projectDao.getProjectInfo(sourceProjectName);
			if (sourceProject == null)
				throw new TopRulesRuntimeException("源工程[" + sourceProjectName + "]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
			
			Project targetProject = projectDao.getProjectInfo(targetProjectName);
			if (targetProject == null)
				throw new TopRulesRuntimeException("目标工程[" + targetProjectName + "]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);

			
			// Target names come from both its referenced and its own models, and only the keys are
			// used, so a clash with either kind rejects the name.
			List<RuleModel> ruleModelList = modelDao.getProjectModelRefList(targetProject.getUuid());
			ruleModelList.addAll(modelDao.getRuleModelList(targetProject.getUuid()));
			Map<String, RuleModel> targetModelMap = new HashMap<String, RuleModel>();
			for(RuleModel model: ruleModelList){
				targetModelMap.put(model.getName(), model);
			}
			
			for (String name : sourceRuleModList) {// 遍历
				ProjectModelRlt pModelRlt = new ProjectModelRlt();

				// Only models owned by the source project are found here; a model the source
				// merely references yields null and throws "not exist".
				RuleModel source = modelDao.queryRuleModel(sourceProject.getUuid(), name);

				if (source == null) {
					throw new TopRulesRuntimeException("要引用的模型名称“" + name + "”不存在",
							TopRulesRuntimeException.ERR_MODEL_REF_NO_EXIST_NAME);
				}
				
				if (targetModelMap.containsKey(source.getName())) {
					
					throw new TopRulesRuntimeException("要引用的模型名称“" + source.getName() + "”已经存在",
							TopRulesRuntimeException.ERR_MODEL_COPY_EXIST_NAME);
				}

				pModelRlt.setUuid(UuidHelper.generate());
				pModelRlt.setProjectUuid(targetProject.getUuid());
				pModelRlt.setModelUuid(source.getUuid());
				
				// Rows are inserted inside the loop, so if the third name fails, the relations for
				// the first two have already been handed to the DAO.
				projectModelRltDao.insertProjectModelRlt(pModelRlt);
			}
			
			return 0;

		}catch(Exception e){
			if(e instanceof  TopRulesRuntimeException){
				throw (TopRulesRuntimeException)e;
			}
			throw new TopRulesRuntimeException("引用模型出错", TopRulesRuntimeException.ERR_MODEL_REF, e);
		}

	}

	/**
	 * Works in two phases: every name is validated before anything is written, and only then are
	 * references linked and own models copied.
	 */
	@Override
	public int copyRuleMode(String sourceProjectName, String targetProjectName, List<String> sourceRuleModList) throws TopRulesRuntimeException 
	{
		// These checks and the lookups that follow sit outside the try block, so exceptions raised
		// by the DAOs here are not wrapped with ERR_MODEL_COPY.
		if (sourceProjectName == null || sourceProjectName.equals(""))
			throw new TopRulesRuntimeException("源工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
		if (sourceRuleModList == null || sourceRuleModList.isEmpty())
			throw new TopRulesRuntimeException("复制规则模型名列表不能为空！", TopRulesRuntimeException.ERR_MODEL_NAME_NULL);
		if (targetProjectName == null || targetProjectName.equals(""))
			throw new TopRulesRuntimeException("目标工程名不能为空！", TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
		//源工程和目标工程不能相同
		if (sourceProjectName.equals(targetProjectName))
			throw new TopRulesRuntimeException("源工程名和目标工程名不能相同！", TopRulesRuntimeException.ERR_PROJECT_NAME_SAME);
		
		Project sourceProject = projectDao.getProjectInfo(sourceProjectName);
		if (sourceProject == null)
			throw new TopRulesRuntimeException("源工程[" + sourceProjectName + "]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		
		Project targetProject = projectDao.getProjectInfo(targetProjectName);
		if (targetProject == null)
			throw new TopRulesRuntimeException("目标工程[" + targetProjectName + "]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);

		List<RuleModel> ruleModelList = new ArrayList<RuleModel>();
		List<String> sourceList = new ArrayList<String>();
		ruleModelList = modelDao.getRuleModelList(targetProject.getUuid());
		Map<String, RuleModel> targetModelMap = new HashMap<String, RuleModel>();
		if(ruleModelList != null){
			for(RuleModel model : ruleModelList){
				targetModelMap.put(model.getName(), model);
			}
		}
		
		// Referenced names are added after own names, and a name present in both just overwrites
		// its entry; that is harmless because only containsKey is consulted.
		ruleModelList = modelDao.getProjectModelRefList(targetProject.getUuid());
		if(ruleModelList != null){
			for(RuleModel model : ruleModelList){
				targetModelMap.put(model.getName(), model);
			}
		}
		
		// 检查源模型集合和目标工程是否存在相同的模型名称
		// 如果存在抛出异常出来
		List<RuleModel> sourceRefList = new ArrayList<RuleModel>();
		for (String name : sourceRuleModList) {// 遍历
			
			RuleModel source = modelDao.queryRuleModel(sourceProject.getUuid(), name);

			// A name the source project does not own is searched among the models the source
			// references. Example: the source references "Tax", owned by project P, so "Tax" goes
			// into sourceRefList and later becomes a link to P's model, not a copy.
			if (source == null) {
				
				List<String> sourceRefRuleModList = new ArrayList<String>();
				
				List<RuleModel> sourceRefRuleModResult = modelDao.getProjectModelRefList(sourceProject.getUuid());
				
				if (sourceRefRuleModResult != null) // 如果导入的有引用模型，则直接调用引用功能
				{
					for (int i = 0; i < sourceRefRuleModResult.size(); i++){
						if(name != null && name.equals(sourceRefRuleModResult.get(i).getName())) {
							source = sourceRefRuleModResult.get(i);
							if(targetModelMap.containsKey(source.getName())){
								throw new TopRulesRuntimeException("要复制的模型名称“" + source.getName() + "”已经存在",
										TopRulesRuntimeException.ERR_MODEL_COPY_EXIST_NAME);
							}
							sourceRefRuleModList.add(sourceRefRuleModResult.get(i).getName());
						}
					}
					// The list serves only as a found flag; when several references share the
					// name, source holds the last match.
					if(sourceRefRuleModList.size() > 0)
						sourceRefList.add(source);
					else
					{
						throw new TopRulesRuntimeException("要复制的模型名称“" + name + "”不存在",
								TopRulesRuntimeException.ERR_MODEL_COPY_NO_EXIST_NAME);
					}
				}
				else{
					
					throw new TopRulesRuntimeException("要复制的模型名称“" + name + "”不存在",
							TopRulesRuntimeException.ERR_MODEL_COPY_NO_EXIST_NAME);
				}

			}else{
				
				if(targetModelMap.containsKey(source.getName())){
					
					throw new TopRulesRuntimeException("要复制的模型名称“" + source.getName() + "”已经存在",
					TopRulesRuntimeException.ERR_MODEL_COPY_EXIST_NAME);

				}
				
				// Own models are kept by name and queried again in the write phase rather than
				// held as objects.
				sourceList.add(name);
			}
		}
		
		try{
			
			// 全部校验通过后再引用
			for (RuleModel source : sourceRefList) {
				// The model's own project uuid is passed, so the target links straight to the
				// owning project's model even when the source project only referenced it.
				refRuleModeByRealProjectId(source.getProjectUuid(), targetProjectName, source.getName());
			}

			for (String name : sourceList) {// 遍历
				RuleModel ruleModel = new RuleModel();
				// This query expects the model to still exist in the source project, as it did
				// during validation.
				RuleModel source = modelDao.queryRuleModel(sourceProject.getUuid(), name);
				
				ruleModel.setName(source.getName());
				// The copy gets a fresh uuid, the target project uuid, the fixed creator
				// "tradmin", the current time and status "0", while document, jar file and content
				// come from the source.
				ruleModel.setUuid(UuidHelper.generate());
				ruleModel.setCreatedBy("tradmin");
				
				ruleModel.setCreatedTime(new Date());
				ruleModel.setDocument(source.getDocument());
				ruleModel.setJarFile(source.getJarFile());
				ruleModel.setModelContent(source.getModelContent());
				ruleModel.setProjectUuid(targetProject.getUuid());
				ruleModel.setStatus("0");
				modelDao.insertRuleModel(ruleModel);
				
				// Each inserted copy also gets one history row derived from the new model, so its
				// history starts with this version.
				RuleModelHistory ruleModelHistory = ruleModel.generateRuleModelHistory();
				modelDao.insertRuleModelHistory(ruleModelHistory);
				
			
				
			}
			return 0;
		
		}catch(Exception e){
			if( e instanceof TopRulesRuntimeException){
				throw (TopRulesRuntimeException)e;
			}
			throw new TopRulesRuntimeException( "复制模型出错", TopRulesRuntimeException.ERR_MODEL_COPY,e);
		}

	}

	/**
	 * Copies a whole project: first every model the source references is linked into the target,
	 * then all models the source owns are copied through the list overload. Returns 0 even when
	 * the source has no models.
	 */
	@Override
	public int copyRuleMode(String sourceProjectName, String targetProjectName) throws TopRulesRuntimeException 
	{
		logger.info("copy Project from project " + sourceProjectName + " to project " + targetProjectName +"!");
		if(sourceProjectName==null || sourceProjectName.equals("")){
			throw new  TopRulesRuntimeException("源工程名不能为空！",TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
		}
		
		
		if(targetProjectName==null || targetProjectName.equals("")){
			throw new  TopRulesRuntimeException("目标工程名不能为空！",TopRulesRuntimeException.ERR_PROJECT_NAME_NULL);
		}
		
		//源工程和目标工程不能相同
		if(sourceProjectName.equals(targetProjectName)){
			throw new  TopRulesRuntimeException("源工程名和目标工程名不能相同",TopRulesRuntimeException.ERR_PROJECT_NAME_SAME);
		}
		String sourceProjectUuid = null;
		Project sourceProjectTemp = projectDao.getProjectInfo(sourceProjectName);
		if(sourceProjectTemp == null){
			throw new  TopRulesRuntimeException("源工程名 " + sourceProjectName + " 不存在！",TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		}else{
			sourceProjectUuid = sourceProjectTemp.getUuid();
		}
		
		Project targetProjectTemp = projectDao.getProjectInfo(targetProjectName);
		
		if(targetProjectTemp==null){
			throw new  TopRulesRuntimeException("目标工程名 " + targetProjectName + " 不存在！",TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		}
		
		List<String> sourceRefRuleModList = new ArrayList<String>();
		List<RuleModel> sourceRefRuleModResult = modelDao.getProjectModelRefList(sourceProjectUuid);
		if(sourceRefRuleModResult != null) // 如果导入的有引用模型，则直接调用引用功能
		{
			for (int i = 0; i < sourceRefRuleModResult.size(); i++)
			{
				String realModelProjectId = sourceRefRuleModResult.get(i).getProjectUuid();
				// Each call reads the target's names again and throws on the first clash, so links
				// already inserted for earlier references stay when a later one fails.
				refRuleModeByRealProjectId(realModelProjectId, targetProjectName, sourceRefRuleModResult.get(i).getName() );
			}
		}

		List<String> sourceRuleModList = new ArrayList<String>();
		List<RuleModel> sourceRuleModResult = modelDao.getRuleModelList(sourceProjectUuid);
		if(sourceRuleModResult != null) // 如果导入的有模型，则直接调用复制功能
		{
			for(int i = 0; i < sourceRuleModResult.size(); i++)
			{
				sourceRuleModList.add(sourceRuleModResult.get(i).getName());
			}
			
			// The list overload runs only with a non-empty list, which avoids its empty-list error
			// for a project with no own models. Its validation runs after all references are
			// linked, so an own model whose name matches a just-linked reference makes it throw
			// after those links were written.
			if(sourceRuleModList != null && sourceRuleModList.size() > 0 )
				copyRuleMode(sourceProjectName, targetProjectName, sourceRuleModList);
		}
		
		
		
		return 0;
	}
	/**
	 * 按模型实际所属工程，将模型引用到目标工程
	 * @throws TopRulesRuntimeException 
	 */
	private int refRuleModeByRealProjectId(String realProjectId, String targetProjectName, String modelName) 
			throws  TopRulesRuntimeException
	{
		// The owning project is looked up by uuid, not by name, and a missing one is reported with
		// the model-not-exist code before the try block.
		Project realProject = projectDao.getProjectByUuid(realProjectId);
		String sourceProjectName = null;
		if(realProject == null)
		{
			throw new TopRulesRuntimeException("要引用的模型名称“" + modelName + "”所属的工程不存在或已删除",TopRulesRuntimeException.ERR_MODEL_REF_NO_EXIST_NAME);
		}
		
		try {
			
			Project targetProject = projectDao.getProjectInfo(targetProjectName);
			
		
			if( targetProject == null)
				throw new TopRulesRuntimeException("目标工程[" + targetProjectName + "]不存在！", TopRulesRuntimeException.ERR_PROJECTMNGT_PROJECT_NOT_EXIST);
		
			// The target map is rebuilt from the DAO on every call, so during a whole-project copy
			// each link checks against the target's names as read at that moment.
			List<RuleModel> ruleModelList = modelDao.getProjectModelRefList(targetProject.getUuid());
			ruleModelList.addAll(modelDao.getRuleModelList(targetProject.getUuid()));
		
			Map<String, RuleModel> targetModelMap = new HashMap<String, RuleModel>();
			for(RuleModel model: ruleModelList){
				targetModelMap.put(model.getName(), model);
			}
		
			ProjectModelRlt pModelRlt = new ProjectModelRlt();

			// The model is looked up by name in its owning project; the caller's source project
			// plays no part here.
			RuleModel source = modelDao.queryRuleModel(realProjectId, modelName);

			if (source == null) {
				throw new TopRulesRuntimeException("要引用的模型名称“" + modelName + "”不存在",
						TopRulesRuntimeException.ERR_MODEL_REF_NO_EXIST_NAME);
			}
			
			if (targetModelMap.containsKey(source.getName())) {
				
				throw new TopRulesRuntimeException("要引用的模型名称“" + source.getName() + "”已经存在",
						TopRulesRuntimeException.ERR_MODEL_COPY_EXIST_NAME);
			}

			pModelRlt.setUuid(UuidHelper.generate());
			pModelRlt.setProjectUuid(targetProject.getUuid());
			pModelRlt.setModelUuid(source.getUuid());
			projectModelRltDao.insertProjectModelRlt(pModelRlt);
		
			return 0;

		}catch(Exception e){
			// Same handling as in refRuleMode: the method's own errors pass through unchanged, and
			// anything else is wrapped with ERR_MODEL_REF.
			if(e instanceof  TopRulesRuntimeException){
				throw (TopRulesRuntimeException)e;
			}
			throw new TopRulesRuntimeException("引用模型出错", TopRulesRuntimeException.ERR_MODEL_REF, e);
		}
	}
	
	@Override
	public List<RuleModel> getRuleModes(String projectUuid) throws TopRulesRuntimeException {
		// Returns only the models the project owns, not the ones it references; it is the same DAO
		// call the copy methods use to list own models.
		return modelDao.getRuleModelList(projectUuid);
	}
	
	/**
	 * 更新规则模型
	 * */
	@Override
	public void updateRuleModel(RuleModel ruleModel) throws TopRulesRuntimeException {
		
		// The model is passed on as given; no history row is written here, because history is
		// added only through insertRuleModelHistory or during a copy.
		modelDao.updateRuleModel(ruleModel);
	}
	
	/**
	 * 根据RuleModelUuid获取规则模型历史列表
	 */
	@Override
	public List<RuleModelHistory> getRuleModelHistoryListByRuleModelUuid(String ruleModelUuid)
			throws TopRulesRuntimeException {
		
		// Delegates directly, with no check on the uuid.
		return modelDao.getRuleModelHistoryListByRuleModelUuid(ruleModelUuid);
	}
	
	/**
	 * 插入规则模型历史
	 */
	@Override
	public void insertRuleModelHistory(RuleModelHistory ruleModelHis)
			throws TopRulesRuntimeException {
		
		// Inserts the history row exactly as given; the caller builds it, as the copy path does
		// with generateRuleModelHistory.
		modelDao.insertRuleModelHistory(ruleModelHis);
		
	}

	@Override
	public RuleModel getRuleModelByUuid(String ruleModeUuid) {
		// Returns whatever the DAO yields for this uuid, with no existence check or wrapping of
		// errors.
		return modelDao.getRuleModelByUuid(ruleModeUuid);
	}



	
}
