/*
 * Inserts one link row tying a project uuid to a model uuid, the table that ModelDao's
 * referenced-model query joins through; all three values are bound as CHAR in the listed column
 * order.
 */
package com.melvavio.toprules.support.model.dao;

import com.melvavio.toprules.core.engine.dao.ToprulesJDBCTemplate;
import com.melvavio.toprules.core.model.entity.ProjectModelRlt;

import java.sql.Types;

public class ProjectModelRltDao extends ToprulesJDBCTemplate {

	
	private static final String INSERT_PROJECT_MODEL_RLT="insert into tbl_tr_project_model_rlt (uuid,project_uuid,model_uuid) values(?,?,?)";
	public int insertProjectModelRlt( ProjectModelRlt pModelRlt){
		Object[] params= new Object[]{pModelRlt.getUuid(),pModelRlt.getProjectUuid(),pModelRlt.getModelUuid()};
		int[] types={Types.CHAR,Types.CHAR,Types.CHAR};

		int result = this.jdbcTemplate.update(INSERT_PROJECT_MODEL_RLT,params,types);
		return result;
	}
}
