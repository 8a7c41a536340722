/*
 * Supplies repositories to the base provider. One PatientsRepository is built at construction; it
 * is returned directly and whenever a LogRepository is requested. An EventRepository request gets
 * a new PatientEventRepository on each call.
 */
package com.vl.coaching.repository;

import android.app.Application;

import com.ellator.core.repo.BaseRepositoryProvider;
import com.ellator.core.repo.Repository;
import com.vl.coaching.App;

import timber.log.Timber;

public class PatientRepositoryProvider extends BaseRepositoryProvider
{
    private DataRepository repository;


    public PatientRepositoryProvider(Application app){
        super();
        // The cast requires the Application passed in to be App.
        this.repository = new PatientsRepository(((App)app).getWebServiceProvider().apiService());
    }

    public DataRepository provideRepository() {
        return repository;
    }

    @Override
    protected Repository instantiateRepository(Class<?> clazz) {
        Timber.tag("PatientRepositoryProvider").d("loading class:" + clazz.getSimpleName());

        // Matches on the simple class name only, so the package is ignored; any other name returns
        // null.
        if("LogRepository".equals(clazz.getSimpleName())){
            return repository;
        }
        if("EventRepository".equals(clazz.getSimpleName())){
            return new PatientEventRepository(App.get().getDatabase().eventsDao());
        }
        return null;
    }
}
