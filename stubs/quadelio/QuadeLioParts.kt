// Stand-in for the gift library's plain panel parts: the panel's base, its default part and the
// super-noble part; none shows anything here.
package quadelio

import com.solvario.giftlib.uiwrapper.QuadeLioApi

class QuadeLioBaseApi : QuadeLioApi()

class QuadeLioDefaultApi : QuadeLioApi()

class SuperNobleQuadeLioApi : QuadeLioApi()
