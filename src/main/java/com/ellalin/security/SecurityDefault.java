package com.ellalin.security;

/**
 * Defaults for SecurityUtil. The keys are the app's halves of the two RSA key pairs made for this
 * project, in .NET XML form: requests are encrypted with PUCLIC_KEY (the data service holds its
 * private half), replies are decrypted with PRIVATE_KEY (the data service holds its public half).
 * SPHelper values stored under the *_NAME keys take precedence over these defaults.
 */
public class SecurityDefault {

    /**
     * CalculateTool's layout-0 suffix for a value grouped with an empty key, i.e. kept
     * unencrypted; SecurityUtil then uses the key text as it is and RSAUtil ignores the suffix.
     */
    private static final String UNENCRYPTED = "0|0";

    public static final String SECURITY_SHAREDPREFS_NAME = "security_prefs";

    public static final String PUCLIC_KEY_NAME = "security_public_key";

    public static final String PRIVATE_KEY_NAME = "security_private_key";

    public static final String PUCLIC_KEY = "<RSAKeyValue><Modulus>1dHOZbr0nYkMxDfljXPZzZ1qRqGVcYfZA/8XrwXvSIeqYybpmE4hkfKC82CDXPdKJcF35VNbIKFqovOFvniV50uBGQcO/4ULX2sVyYSnwVnKqqY5/nfsDEXzDK4/b70rcObAR5FMicA+lswTuXpmAn/PufMAzMW2zG2Gg6BeI7mCk3rNgNEoISWfxDl26o/0ntvdzT4J8pLcqHM2V/FB/JaoT8HJrXpKD5nBmZociuUoO0W9KqCECJRXiTxqGWvkm2pDgxmeWNK04dN36NoRlZf0Zqt+lVQtft4jS7VOBvqfLhSDAWHp8Gsm7FtCKVh3hCynEJb0s+YS3lakvrhlpw==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>" + UNENCRYPTED;

    public static final String PRIVATE_KEY = "<RSAKeyValue><Modulus>r7MeDjsz/fcmuapK2rHNgJx3iL6JujPSL0V6tvPiBt6OtLYNie9D2g56QZvWeoVDmrWFIrSEPmxt1Gr1L2ciMECEf3wB+XkaYIdRZQpc+h8gCBio69u2/BdRhFXhMKkkIfkl1cVe8SwVuVpGwGODLf/XVzXb2q7TA3d6WV1zaJYS7CBK1g+KyHcmRc2fQTA53jFKlJ/6wdWHBjAAJw170eziLgZj/fnJ61q9+NSIu+f6DqlAfQH78EyTDZNO4H24NHIZHdTxxf/87U43kiEzcMbLlJjnXHssD7SD089FnGT5Mu+uDoE9r/KUFM3Iu2Jj2dLURhOw2d8cfavtS+xNPQ==</Modulus><Exponent>AQAB</Exponent><P>2OOr5yUC5FJlpqP5EkmDnsxGFU1F5V1GOCEJ97SQwWbBwKs6qkUNlywOgmbQgwkQBY6HKTMqgAfCQK9V2/SSEUM6HLcq9MlyzM2RIzMyE7q2HMBnfEP8k2+vGRP2GdWH7vj6Ud8OQU+arrw/XNco0ZDwjaBzUBDSdNK/AwU6T0c=</P><Q>z2H+s8Pdg4NctYPa9op3cJdaiPzkiUOr+oOoZY3EAtppAenmqORCQHkY5AspRhH+jXHjTFDFbZ6IBol2KZ3u4FUt7hcwyEdYMjBHxkKAr+7H3DabaRklu8gpQnV8w72wtoBzB2c3mdZyp5y3QGqEoeFL9n25mvmXwJWhpq/iaVs=</Q><DP>n1NIQYl3wWAiGjMUUfG9BZdL2HQmZ2KIpczndJapS9l/dViTxObrH+UWV4bNn6S1p09XTNWwX9LTSQ9EREs6TgITm2qW3LFrarWL6868969N/nr8ylVrIqeFeiemvr2UmOE/iYsQ/rtKhxf0d+/6pVAS1gdLDkL9RyJVfROHDRs=</DP><DQ>LAXJY6+4XiqMi5up55wNLsFyXpIQkXLkFxHLtYMakOB8WgOlC0UpKzaJqh8Ua+N1/eCnN5QN1O9KQNj9VGhKRSTP0zLpEBrVBhJpqhSD7NTraDvPUcgc0nfzCkCWc5bY5GTwBipLC0USobIK1InIDfUdgv29YMCLDj61SgUcMvE=</DQ><InverseQ>ClVx7bbA6vIm+nVFT6tg4I6apNjXmHXYQi2+mGoF60oiJeVgePbDCQRDjrMFqOWhJRkx68Bg5WdJumkEkMD2xCbp9xuezULs57q2TMTeCyw327WmlMrwSL76r/swwYJRViMPlj7QWz77rSgewbExImf+BQcQPoXd850UN17QQus=</InverseQ><D>POvajAyzJmhAITiO4+2q1+FpAR0wHERDqOhqeG1v/fnFeZt2blFsMXu7oGwsnib/HfG6zCHTiOGH45OCmIEmNZzpVFrnRF1dbAL/kg1Z19BbBvOl/sIcXKSpOz2b64d6Y91D5S+ej/k9PxuyVJssrRJ81Fx0cwsTV6xh3AKvNZ/gqv87lP43G/jb7DDSm+NHa2AmnVrMz8qDQ5qQlMYHwEXPNvCWOWcD/ptmyfenYlp/hUz4jAxasAbDzG+dV1FCfHBwLdZVFE/fjNwbzXftgigZ/1I4NxXU3XQU9FO+LxATp8stIpCUxkOaeDtPc8/tW72e5Xb7N8fNKHEEapJncQ==</D></RSAKeyValue>" + UNENCRYPTED;
}
