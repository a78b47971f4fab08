/*
 * Loads the local products of the activity's title, narrowed to the chosen huella's format when it
 * has one, and opens the next screen based on how many it found. The list is stored in the
 * activity's productos field, which onPostExecute then reads.
 */
package com.braratra.subti.views;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.Where;
import com.braratra.subti.R;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.ProductoBO;

import es.braratra.base.BaseControllerActivity;
import es.braratra.task.BaseAsyncTask;
import es.braratra.controller.TransitionType;
import es.braratra.util.AppUtils;

import java.sql.SQLException;
import java.util.HashMap;

public final class QueryProductosTask extends BaseAsyncTask {
    final DetallesPeliculaLocalAct activity;
    private HuellaBO huella;
    QueryProductosTask(DetallesPeliculaLocalAct activity, HuellaBO huella) {
        this.activity = activity;
        this.huella = huella;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        RuntimeExceptionDao<ProductoBO, Integer> productoDao = ((BaseControllerActivity) this.activity.activity).getHelper().getProductoDao();
        // The unfiltered list for the title is stored first, so if the filtered query below
        // throws, that list stays as the result.
        this.activity.productos = productoDao.queryForEq("titulo", this.activity.titulo);
        Where<ProductoBO, Integer> where = this.activity.getHelper().getProductoDao().queryBuilder().where();
        // With a format the query becomes (formato = huella format OR formato IS NULL) AND titulo
        // = title, because ORMLite joins each infix or/and to the clauses before and after it;
        // products without a format therefore match any huella.
        if (this.huella.getFormato() != null) {
            try {
                where.eq("formato", this.huella.getFormato());
                where.or();
                where.isNull("formato");
                where.and();
                where.eq("titulo", this.activity.titulo);
                this.activity.productos = productoDao.query(where.prepare());
                return null;
            } catch (SQLException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Without a format only the title filters, which returns the same rows as the first query.
        try {
            where.eq("titulo", this.activity.titulo);
            this.activity.productos = productoDao.query(where.prepare());
            return null;
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        // For example, three products open the product list screen with the title, category, list
        // and huella; one product opens the subtitles screen directly; zero products show the
        // error toast.
        if (this.activity.productos != null && this.activity.productos.size() > 1) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("titulo_bo", this.activity.titulo);
            data.put("categoria_bo", this.activity.categoria);
            data.put("online", false);
            data.put("producto_list", this.activity.productos);
            data.put("huella", this.huella);
            this.activity.controller.setTransition(TransitionType.slideToRight);
            this.activity.controller.showActivity(this.activity.activity, data, ListadoProductosLocalAct.class);
        } else if (this.activity.productos.size() == 1) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("titulo_bo", this.activity.titulo);
            data.put("huella", this.huella);
            data.put("producto", this.activity.productos.get(0));
            this.activity.controller.setTransition(TransitionType.slideTop);
            this.activity.controller.showActivity(this.activity.activity, data, SubtitulosAct.class);
        } else {
            AppUtils.showToast(this.activity, this.activity.getString(R.string.error0));
        }
    }
}
