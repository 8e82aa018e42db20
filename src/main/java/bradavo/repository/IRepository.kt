package bradavo.repository

import androidx.lifecycle.MutableLiveData

import retrofit2.Call

interface IRepository<D> {
    fun getData(
        call: Call<D>,
        data: MutableLiveData<D>,
        success: (code: Int) -> Unit,
        failure: (code: Int, msg: String) -> Unit
    ): MutableLiveData<D>
}
