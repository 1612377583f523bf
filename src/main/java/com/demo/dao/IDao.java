/*
 * Contract for DAOs that load a whole list of items at once.
 */
package com.demo.dao;

import java.util.ArrayList;

public interface IDao<T> {

    public void insertList(ArrayList<T> dStats);

}
