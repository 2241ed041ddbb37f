;; Writes a jar with boot.jar/spit-jar!.
;; Arguments: JAR-PATH MAIN-OR-- ENTRY-PATH=SOURCE-FILE ...
(require 'boot.jar 'clojure.string)

(let [[jar main & pairs] *command-line-args*]
  (boot.jar/spit-jar! jar
                      (map #(clojure.string/split % #"=" 2) pairs)
                      {"Implementation-Title" "spit-jar example"}
                      (when-not (= "-" main) main))
  (println jar))
