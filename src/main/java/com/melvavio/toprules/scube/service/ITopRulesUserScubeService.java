/*
 * Service contract for user operations: creating and updating users, looking them up by UUID or
 * name, linking a user to a project by name, and listing all groups. Create and update take both
 * the target user and the acting user, optUser. These methods declare TopRulesRuntimeException
 * from the core package, not the scube exception used by the rule service.
 */
package com.melvavio.toprules.scube.service;

import com.melvavio.scube.server.annotation.ScubeParam;
import com.melvavio.toprules.core.base.TopRulesRuntimeException;
import com.melvavio.toprules.core.permission.entity.Group;
import com.melvavio.toprules.core.permission.entity.User;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public interface ITopRulesUserScubeService {

    public User createUser(
            @ScubeParam("user") User user,
            @ScubeParam("optUser") User optUser) throws TopRulesRuntimeException;

    /**
     * The only method that also declares NoSuchAlgorithmException and
     * UnsupportedEncodingException, so callers have to handle both checked exceptions.
     */
    public int update(
            @ScubeParam("user") User user,
            @ScubeParam("optUser") User optUser) throws TopRulesRuntimeException,
            NoSuchAlgorithmException,
            UnsupportedEncodingException;

    public User getUserByUuid(
            @ScubeParam("userUuid") String userUuid) throws TopRulesRuntimeException;
    
    public User getUser(
            @ScubeParam("userName") String userName) throws TopRulesRuntimeException;
    
    /**
     * Both arguments are names rather than UUIDs, and the result is a String.
     */
    public String updateUserProject(
            @ScubeParam("projectName") String projectName,
            @ScubeParam("userName") String userName) throws TopRulesRuntimeException;
    
    public List<Group> getAllUserGroup() throws TopRulesRuntimeException;
    
}
