package com.cn.jalnevel.functionblocks.network.api;

import com.cn.jalnevel.entity.ClassEntity;
import com.cn.jalnevel.entity.DataWrapperEntity;
import com.cn.jalnevel.entity.ProfessionEntity;
import com.cn.jalnevel.entity.StudentLetterEntity;
import com.cn.jalnevel.entity.response.BaseResponseEntity;

import java.util.Map;

/**
 * <pre>
 * 班级相关api
 * </pre>
 */

public interface ClassApi {

    /**
     * 班级列表
     */
    @f.c.f_2(a = "api/classes")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getClasses(@f.c.t(a = "cateId") String cateId);

    @f.c.e_2
    @f.c.o(a = "api/sign-up/student-class")
    io.a.f_2<BaseResponseEntity<ClassEntity>> signUpStudentClass(@f.c.c_2(a = "id") String id, @f.c.c_2(a = "cateId") String cateId);

    /**
     * 获取班级下面的班级列表
     */
    @f.c.f_2(a = "api/class-categories")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ProfessionEntity>>> getClassCategories(@f.c.u Map<String, String> parms);

    @f.c.f_2(a = "api/coaches/{id}/classes")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getCoachClasses(@f.c.s(a = "id") String coachId);

    @f.c.f_2(a = "api/class-categories")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<ClassEntity>>> getClassCategoryClasses(@f.c.u Map<String, String> parms);

    @f.c.f_2(a = "/api/classes/{id}/indoor-scored-practices")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<StudentLetterEntity>>> getIndoorScoredPractices(@f.c.s(a = "id") String coachId);

    @f.c.f_2(a = "/api/coaches/{id}/scored-students")
    io.a.f_2<BaseResponseEntity<DataWrapperEntity<StudentLetterEntity>>> getCoachScoredStudents(@f.c.s(a = "id") String coachId);

}
