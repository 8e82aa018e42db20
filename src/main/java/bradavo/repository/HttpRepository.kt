/*
 * Starts an asynchronous call and returns the given LiveData at once; it later receives the
 * successful body via postValue before the success callback runs.
 */
package bradavo.repository

import androidx.lifecycle.MutableLiveData

import retrofit2.Call

class HttpRepository<D> : IRepository<D> {

    override fun getData(
        call: Call<D>,
        data: MutableLiveData<D>,
        success: (code: Int) -> Unit,
        failure: (code: Int, msg: String) -> Unit
    ): MutableLiveData<D> {
        HttpUtils.enqueue(call, { code, response -> data.postValue(response.body()); success(code) }, failure)
        return data
    }
}
